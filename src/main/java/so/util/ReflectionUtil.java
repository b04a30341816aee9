/*
 * Gives reflection shortcuts: it reads the value of a static final field by name, and it builds a
 * dynamic proxy that returns null from every call. The field read runs inside
 * AccessController.doPrivileged, so access checks use this class's permissions rather than its
 * caller's.
 */
package so.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class ReflectionUtil {

    private ReflectionUtil() {
    } 

    public static Object getStaticConstant(final Class clazz, 
					   final String fieldName) {
	return AccessController.doPrivileged
		    (new PrivilegedAction(){
			    public Object run(){
				Object obj = null;
				Field f;
				try {
				    f = clazz.getDeclaredField(fieldName);
				    int mods = f.getModifiers();
				    // Instance fields and non-final static fields give null rather than their
				    // value.
				    if (!Modifier.isStatic(mods) || !Modifier.isFinal(mods))
					return null;
				    f.setAccessible(true);
				    // For a static field the argument to get is ignored, so passing the Class
				    // object works.
				    obj = f.get(clazz);
				}
				catch (NoSuchFieldException e) {} 
				catch (IllegalAccessException e) {}
				return obj;
			    }
			});
    }

    /**
     * Creates a proxy object which implements an empty interface.
     * Every method invoked on the proxy returns <tt>null</tt>.
     * @param clazz - an empty interface.
     */
    public static Object implementEmptyInterface(final Class clazz) {
	InvocationHandler inv = new InvocationHandler() {
		public Object invoke(Object proxy, 
				     Method method, 
				     Object[] args) 
		    throws Throwable {
		    return null;
		}
	    };
	// Proxy.newProxyInstance rejects a class that is not an interface with
	// IllegalArgumentException.
	return Proxy.newProxyInstance(clazz.getClassLoader(),
				      new Class[] {clazz},
				      inv
				      );
    }
}
