/*
 * Looks up Android resource IDs by name at run time by reflecting on the app's generated R inner
 * classes. Each getter builds a class name from the context's package name, "R$" and a resource
 * type, then reads the static field with the given name. Any failure is printed and turned into a
 * fallback value, so no getter throws. The two styleable methods go together: one returns the
 * attribute array and the other returns an index into that array.
 */
package com.galromex.app.core.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Description: R资源ID反射工具
 */
public class RUtils {

    /**
     * These pieces join into binary nested-class names such as "<package>.R$drawable". JOIN is "$"
     * because Class.forName needs the binary form of an inner class, not the dotted source form.
     */
    public static final String R = "R";
    public static final String POINT = ".";
    public static final String JOIN = "$";
    /**
     * Each type name is appended verbatim, so it must match the inner class name of R exactly.
     */
    public static final String ANIM = "anim";
    public static final String ATTR = "attr";
    public static final String COLOR = "color";
    public static final String DIMEN = "dimen";
    public static final String DRAWABLE = "drawable";
    public static final String ID = "id";
    public static final String LAYOUT = "layout";
    public static final String MENU = "menu";
    public static final String RAW = "raw";
    public static final String STRING = "string";
    public static final String STYLE = "style";
    public static final String STYLEABLE = "styleable";

    /**
     * 获取anim资源ID
     */
    public static int getAnim(Context context, String name) {
        // -1 is the fallback when the class or field is missing or the value is not an Integer, so
        // callers must test for it before using the ID.
        int id = -1;
        try {
            // For package "a.b" this loads "a.b.R$anim". A missing class throws
            // ClassNotFoundException, which the catch below absorbs.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + ANIM);
            Field field = aClass.getDeclaredField(name);
            // get(null) reads a static field. If the field were an instance field it would throw
            // NullPointerException, which the catch would absorb.
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取attr资源ID
     */
    public static int getAttr(Context context, String name) {
        int id = -1;
        try {
            // This is the getAnim lookup against R$attr, with the same -1 fallback.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + ATTR);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取color资源ID
     */
    public static int getColor(Context context, String name) {
        int id = -1;
        try {
            // This returns the color resource ID, not a color value; resolving it needs Context
            // resources.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + COLOR);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取dimen资源ID
     */
    public static int getDimen(Context context, String name) {
        int id = -1;
        try {
            // As with color, this yields the dimension's ID, not its size.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + DIMEN);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取drawable资源ID
     */
    public static int getDrawable(Context context, String name) {
        int id = -1;
        try {
            // A name not declared in R$drawable, e.g. a typo, returns -1 instead of throwing.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + DRAWABLE);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取id资源ID
     */
    public static int getId(Context context, String name) {
        int id = -1;
        try {
            // This reads view IDs from R$id, which layouts and code share.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + ID);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取layout资源ID
     */
    public static int getLayout(Context context, String name) {
        int id = -1;
        try {
            // The result can be passed wherever a layout ID is expected, once it has been checked
            // against -1.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + LAYOUT);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取menu资源ID
     */
    public static int getMenu(Context context, String name) {

        int id = -1;
        try {
            // The menu lookup follows the same pattern, against R$menu.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + MENU);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取raw资源ID
     */
    public static int getRaw(Context context, String name) {
        int id = -1;
        try {
            // The raw lookup reads R$raw, with the same fallback.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + RAW);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取string资源ID
     */
    public static int getString(Context context, String name) {
        int id = -1;
        try {
            // This returns the string's resource ID; the text itself comes from Context.getString
            // with that ID.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + STRING);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取style资源ID
     */
    public static int getStyle(Context context, String name) {
        int id = -1;
        try {
            // Style names are looked up as fields of R$style.
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + STYLE);
            Field field = aClass.getDeclaredField(name);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取styleable资源ID数组
     */
    public static int[] getStyleable(Context context, String name) {
        // The fallback here is null, not -1, because styleable entries are int arrays.
        int[] id = null;
        try {
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + STYLEABLE);
            Field field = aClass.getDeclaredField(name);
            // If the field holds a plain int, the cast to int[] throws ClassCastException and the
            // method returns null.
            id = (int[]) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取styleable属性下标
     */
    public static int getStyleableAttribute(Context context, String styleableName, String attributeName) {
        int id = -1;
        try {
            Class<?> aClass = Class.forName(context.getPackageName() + POINT + R + JOIN + STYLEABLE);
            // Both names are joined with "_": styleable "MyView" and attribute "textSize" read the
            // field "MyView_textSize", an index into the array that getStyleable returns for
            // "MyView".
            Field field = aClass.getDeclaredField(styleableName + "_" + attributeName);
            id = (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

}
