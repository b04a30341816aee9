/*
 * Declares getOriginalObject overloads taking a proxy and method, a proxy, or nothing.
 */
package so.util;

import java.lang.reflect.Method;

public interface ProxyHanlder {

    public Object getOriginalObject(Object obj, Method method);

    public Object getOriginalObject(Object obj) throws IllegalArgumentException;

    public Object getOriginalObject() throws IllegalArgumentException;
}
