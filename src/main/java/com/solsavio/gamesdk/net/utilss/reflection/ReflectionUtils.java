package com.solsavio.gamesdk.net.utilss.reflection;

import java.lang.reflect.Type;

public class ReflectionUtils {
	/** The type JsonUtility builds: the bean class itself. */
	public static Type discoverType(Class<?> beanClass) {
		return beanClass;
	}
}
