package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL and GPU under Robolectric, on the test class path only: Android's
 * own EGL and GL need native code that Robolectric does not have. The device offers one config,
 * compiles and links every shader, hands out fresh object ids, and draws nothing.
 */
public abstract class EGLContext {

    public static EGL getEGL() {
        return (EGL) device(EGL10.class);
    }

    public abstract GL getGL();

    /** The device behind the given EGL or GL interfaces. */
    public static Object device(Class<?>... interfaces) {
        return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, new InvocationHandler() {
            private int nextId = 1;

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                } else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    ((IntBuffer) args[2]).put(0, 1);
                }
                Class<?> type = method.getReturnType();
                if (type == int.class) {
                    return nextId++;
                } else if (type == boolean.class) {
                    return true;
                } else if (type == String.class) {
                    return "OpenGL ES 2.0";
                }
                return null;
            }
        });
    }
}
