package com.garronex.game;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * GPU stand-in, on the test class path only: a GL20 that draws nothing. Int calls answer 1 (ids,
 * uniform locations), glGetError answers 0, shaders compile and link, and every other
 * glGetShaderiv or glGetProgramiv query writes 0.
 */
public class StandInGL {

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[]{GL20.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                            int pname = (Integer) args[1];
                            ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        }
                        Class<?> type = method.getReturnType();
                        if (type == int.class) return name.equals("glGetError") ? 0 : 1;
                        if (type == boolean.class) return false;
                        if (type == String.class) return "";
                        return null;
                    }
                });
    }
}
