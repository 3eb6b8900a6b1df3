/*
 * Builds a name-to-JsMethod table for a bridge component by reflecting over a class's declared
 * methods. It keeps only public static methods whose parameter types ParameterType maps to a
 * supported code, and it also offers an assignability check that tolerates null arguments.
 */
package com.sellevio.utils.base.utils.jsbridge;

import java.lang.reflect.Method;
import java.util.HashMap;

/**包装类方法列表获取
 */
final class Utils {

    /**
     * @param componentName jsbridge 使用的组件名字
     * @param classForWrapper Api 的类方法
     */
    public static HashMap<String, JsMethod> getAllMethod(String componentName, Class classForWrapper) {
        HashMap<String , JsMethod> methodMap = new HashMap<>();
        Method[] allMethod = classForWrapper.getDeclaredMethods();
        for (Method method : allMethod) {
            int modifier = method.getModifiers();   //先判断public static
            // Equality with 9 means exactly public and static, so a method that also carries
            // final, synchronized or any other modifier is skipped.
            if (modifier != 9) {
                continue;
            }
            String methodName = method.getName();
            if (methodName == null) {
                continue;
            }
            // 参数类型编号由 ParameterType.getParameterType 返回，其他类型暂不处理
            int type = ParameterType.getParameterType(method.getParameterTypes());
            JsMethod jsMethod;
            // Codes 21, 31, 32 and 41 pass true to JsMethod.create, the other listed codes pass
            // false, and any other code adds nothing. Overloads that share a name overwrite each
            // other, and getDeclaredMethods returns methods in no set order.
            switch (type) {
                case 11:
                case 22:
                case 23:
                case 33:
                case 51:
                    jsMethod = JsMethod.create(false, componentName, method, type);
                    methodMap.put(methodName, jsMethod);
                    break;
                case 21:
                case 31:
                case 32:
                case 41:
                    jsMethod = JsMethod.create(true, componentName, method, type);
                    methodMap.put(methodName ,jsMethod);
                    break;
            }
        }
        return methodMap;
    }

    /**
     * @return child是否为parent的子类
     */
    public static boolean classIsRelative(Class child, Class parent) {
        return  child != null && parent != null && (parent.isAssignableFrom(child) || parent.equals(child));
    }
}
