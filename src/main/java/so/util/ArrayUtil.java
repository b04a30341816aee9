/*
 * Reflection helpers for arrays of any element type and nesting depth: measuring depth and
 * innermost element type, comparing contents deeply, and building a new array with the same shape
 * but a different innermost element type.
 */
package so.util;

import java.lang.reflect.Array;

public final class ArrayUtil {
private ArrayUtil(){}

public static boolean isArray(Object obj){
	return obj!=null && obj.getClass().isArray();
}

/**
 * Counts nesting levels from the runtime class, e.g. int[][] gives 2; null and non-arrays give 0.
 */
public static int getDimension(Object obj){
	int dim = 0;
	if (obj!=null){
		Class clazz = obj.getClass();
		while (clazz.isArray()){
				clazz = clazz.getComponentType();
				dim++;
		};
	}
	return dim;
}

public static Class getComponentType(Object obj){
	Class clazz = null;
	if (obj != null){
		clazz = obj.getClass();
		while (clazz.isArray()){
			clazz = clazz.getComponentType();
		}
	}
	return clazz;
}

public static int getLenght(Object obj){
	if (obj!=null){
		Class clazz =obj.getClass();
		if (clazz.isArray())
			return Array.getLength(obj);
	}
	return -1;
}

public static Object get(Object array, int index){
	return Array.get(array, index);
}

/**
 * Compares element by element, recursing into nested arrays; false unless both are arrays, so two
 * nulls compare false.
 */
public static boolean equals(Object a, Object b){
	boolean res = isArray(a) && isArray(b);
	if (res){
		res = getLenght(a) == getLenght(b);
		Object vala, valb;
		boolean iaa, iab;
		for (int k = 0; res && k < getLenght(a); k++){
			vala = get(a, k);
			valb = get(b, k);
			if (vala != valb){
				iaa = isArray(vala);
				iab = isArray(valb);
				if (iaa && iab)
					res = equals(vala, valb);
				else if (iaa || iab)
					res = false;
				else
					res = vala!=null && vala.equals(valb) || vala == null && valb == null;
			}
		}
	}
	return res;
}

/**
 * Wraps baseClass in array classes once per dimension, e.g. an int[][] with String gives
 * String[][].
 */
public static Class generateClass(Object array, Class baseClass){
	if (baseClass.equals(getComponentType(array)))
		return array.getClass();
	else {
		int dim = getDimension(array);
		Object o;
		Class clazz = baseClass;
		for (int i=0; i<dim; i++){
			o = Array.newInstance(clazz, 0);
			clazz = o.getClass();
		}
		return clazz;
	}
}

public static Object newInstance(Object src, Class baseClass){
	Class clazz = generateClass(src, baseClass);
	return Array.newInstance(clazz.getComponentType(), getLenght(src));
}

}
