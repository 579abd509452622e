package welsara;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

final class ClassFinder {
    private transient boolean cacheEnabled = true;
    private transient boolean ignoreErrors = true;
    private transient boolean verbose = false;
    private transient boolean legacyMode = false;
    private transient String lastCodeSourcePath;
    private transient String lastPackagePath;
    private transient List cachedClasses;
    private final transient ServiceRegistry context;
    private static final transient String[] encodedStrings;
    private static final transient String[] decodedStrings;

    public ClassFinder(final ServiceRegistry context) {
        super();
        this.context = context;
    }

    public static final String getCodeSourcePath(final Class c) {
        URL location = null;
        try {
            location = c.getProtectionDomain().getCodeSource().getLocation();
            return location.toURI().getPath();
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
            throw new AssertionError(decodeString(-19684, -19899) + location);
        }
    }

    public final void loadClasses(final String codeSourcePath) {
        for (final String name : (List<String>) this.findClassNames(codeSourcePath, "")) {
            try {
                Class.forName(name);
            }
            catch (Throwable e) {
                if (!this.ignoreErrors) {
                    System.err.print(decodeString(-19696, 17677) + name);
                    System.err.println(stackTraceToString(e));
                }
            }
        }
    }

    public final List collectClassNames(final File directory, final List classNames, final String prefix) {
        final File[] listFiles = directory.listFiles();
        if (listFiles == null) {
            return classNames;
        }
        for (final File file : listFiles) {
            if (file.isDirectory() && !file.getPath().equals(directory.getPath())) {
                String name;
                if (prefix.equals("")) {
                    name = file.getName();
                }
                else {
                    name = prefix + "." + file.getName();
                }
                this.collectClassNames(file, classNames, name);
            }
            else {
                String className = null;
                if (file.getName().endsWith(decodeString(-19693, 31796))) {
                    className = file.getName();
                }
                if (className == null) {
                    continue;
                }
                final String simpleName = className.substring(0, className.length() - 6);
                classNames.add(prefix.equals("") ? simpleName : prefix + "." + simpleName);
            }
        }
        return classNames;
    }

    public final List findClassNames(final String codeSourcePath, final String packageName) {
        final long nanoTime = System.nanoTime();
        final String packagePath = packageName.replace('.', '/');
        if (this.cacheEnabled && this.cachedClasses != null && packagePath.equals(this.lastPackagePath) && codeSourcePath.equals(this.lastCodeSourcePath)) {
            return this.cachedClasses;
        }
        List<String> list = new ArrayList<String>();
        JarInputStream in = null;
        final File file = new File(codeSourcePath);
        try {
            if (!file.isDirectory()) {
                in = new JarInputStream(new FileInputStream(file));
                JarEntry jarEntry;
                while ((jarEntry = in.getNextJarEntry()) != null) {
                    final String name = jarEntry.getName();
                    if (!name.startsWith(packagePath) || !name.endsWith(decodeString(-19693, 31796))) {
                        continue;
                    }
                    final String entryClassName = name.replace('/', '.');
                    list.add(entryClassName.substring(0, entryClassName.length() - 6));
                }
            }
            else {
                list = collectClassNames(new File(file, packagePath), list, packageName);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        if (this.cacheEnabled) {
            this.lastCodeSourcePath = codeSourcePath;
            this.lastPackagePath = packagePath;
            this.cachedClasses = list;
        }
        if (this.verbose) {
            System.out.println(decodeString(-19695, -1247) + TimeFormat.format((System.nanoTime() - nanoTime) / 1000.0 / 1000.0) + decodeString(-19694, -6302));
        }
        return list;
    }

    public final List findSubclasses(final String codeSourcePath, final String packageName, final Class subclass) {
        final long nanoTime = System.nanoTime();
        final List<Class> list = new ArrayList<Class>();
        for (final String name : (List<String>) this.findClassNames(codeSourcePath, packageName)) {
            try {
                final Class<?> cls = Class.forName(name);
                final int modifiers = cls.getModifiers();
                if (subclass.isAssignableFrom(cls) && !Modifier.isAbstract(modifiers) && !Modifier.isInterface(modifiers) && cls != subclass) {
                    list.add(cls);
                }
            }
            catch (Throwable e) {
                if (!this.ignoreErrors) {
                    System.err.print(decodeString(-19696, 17677) + name);
                    System.err.println(stackTraceToString(e));
                }
            }
        }
        if (this.verbose) {
            System.out.println(decodeString(-19692, -6248) + TimeFormat.format((System.nanoTime() - nanoTime) / 1000.0 / 1000.0) + decodeString(-19694, -6302));
        }
        if (AbstractHandler.checkNotInitialized()) {
            ChatColors.setHandlers(new AbstractHandler[4]);
        }
        return list;
    }

    public final List instantiateAll(final Class subclass, final Class[] parameterTypes, final Object... initArgs) {
        return this.instantiateMatching(getCodeSourcePath(subclass), "welsara", subclass, parameterTypes, initArgs);
    }

    public final List instantiateMatching(final String codeSourcePath, final String packageName, final Class subclass, final Class[] parameterTypes, final Object... args) {
        final ServiceRegistry registry = this.context;
        final boolean legacy = this.legacyMode;
        final long nanoTime = System.nanoTime();
        final List subclasses = this.findSubclasses(codeSourcePath, packageName, subclass);
        final ArrayList<Object> instances = new ArrayList<Object>();
        Constructor<?> constructor = null;
        for (final Class cls : (List<Class>) subclasses) {
            if (cls.getAnnotation(Ignored.class) != null) {
                continue;
            }
            final Annotation annotation;
            if (legacy) {
                annotation = cls.getAnnotation(ContextId.class);
            }
            else {
                // outside legacy mode only classes marked as instantiable are considered
                if (cls.getAnnotation(Instantiable.class) == null) {
                    continue;
                }
                annotation = cls.getAnnotation(ContextId.class);
            }
            final ContextId contextId = (ContextId) annotation;
            if (contextId != null && registry != null) {
                if (contextId.getId() != registry.getContextId()) {
                    continue;
                }
            }
            try {
                try {
                    constructor = cls.getDeclaredConstructor(parameterTypes);
                    if (!Modifier.isPublic(constructor.getModifiers())) {
                        constructor.setAccessible(true);
                    }
                }
                catch (Throwable declaredError) {
                    constructor = cls.getConstructor(parameterTypes);
                }
                if (constructor == null) {
                    throw new NoSuchMethodException(decodeString(-19690, -25127) + cls.getName() + decodeString(-19681, 16606) + Arrays.toString(parameterTypes));
                }
                instances.add(constructor.newInstance(args));
            }
            catch (Throwable t) {
                String parameters = null;
                if (constructor != null) {
                    parameters = Arrays.toString(constructor.getParameterTypes());
                }
                System.err.println(cls.getName() + decodeString(-19689, -8537) + parameters);
                t.printStackTrace();
            }
        }
        if (this.verbose) {
            System.out.println(decodeString(-19691, 18090) + TimeFormat.format((System.nanoTime() - nanoTime) / 1000.0 / 1000.0) + decodeString(-19694, -6302));
        }
        return instances;
    }

    public final void setCacheEnabled(final boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        if (!cacheEnabled) {
            this.lastPackagePath = (this.lastCodeSourcePath = null);
            this.cachedClasses = null;
        }
    }

    private static final String stackTraceToString(final Throwable t) {
        StringWriter out = null;
        try {
            out = new StringWriter();
            writeStackTrace(t, out);
            return out.toString();
        }
        finally {
            try {
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ioe) {
                // ignored
            }
        }
    }

    private static final void writeStackTrace(Throwable t, final StringWriter out) {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(out);
            while (t != null) {
                writer.println(t);
                final StackTraceElement[] trace = t.getStackTrace();
                for (final StackTraceElement line : trace) {
                    writer.println(decodeString(-19682, -16203) + line);
                }
                t = t.getCause();
                if (t != null) {
                    writer.print(decodeString(-19683, -17723));
                }
            }
        }
        finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    private static final String decodeString(final int id, final int seed) {
        final int slot = (id ^ 0xFFFFB314) & 0xFFFF;
        if (ClassFinder.decodedStrings[slot] == null) {
            final char[] array = ClassFinder.encodedStrings[slot].toCharArray();
            int tableValue = 0;
            switch (array[0] & 0xFF) {
                case 0: {
                    tableValue = 102;
                    break;
                }
                case 1: {
                    tableValue = 150;
                    break;
                }
                case 2: {
                    tableValue = 89;
                    break;
                }
                case 3: {
                    tableValue = 198;
                    break;
                }
                case 4: {
                    tableValue = 206;
                    break;
                }
                case 5: {
                    tableValue = 64;
                    break;
                }
                case 6: {
                    tableValue = 39;
                    break;
                }
                case 7: {
                    tableValue = 95;
                    break;
                }
                case 8: {
                    tableValue = 164;
                    break;
                }
                case 9: {
                    tableValue = 255;
                    break;
                }
                case 10: {
                    tableValue = 101;
                    break;
                }
                case 11: {
                    tableValue = 131;
                    break;
                }
                case 12: {
                    tableValue = 24;
                    break;
                }
                case 13: {
                    tableValue = 48;
                    break;
                }
                case 14: {
                    tableValue = 38;
                    break;
                }
                case 15: {
                    tableValue = 5;
                    break;
                }
                case 16: {
                    tableValue = 244;
                    break;
                }
                case 17: {
                    tableValue = 70;
                    break;
                }
                case 18: {
                    tableValue = 165;
                    break;
                }
                case 19: {
                    tableValue = 55;
                    break;
                }
                case 20: {
                    tableValue = 214;
                    break;
                }
                case 21: {
                    tableValue = 128;
                    break;
                }
                case 22: {
                    tableValue = 231;
                    break;
                }
                case 23: {
                    tableValue = 9;
                    break;
                }
                case 24: {
                    tableValue = 191;
                    break;
                }
                case 25: {
                    tableValue = 93;
                    break;
                }
                case 26: {
                    tableValue = 252;
                    break;
                }
                case 27: {
                    tableValue = 137;
                    break;
                }
                case 28: {
                    tableValue = 27;
                    break;
                }
                case 29: {
                    tableValue = 22;
                    break;
                }
                case 30: {
                    tableValue = 163;
                    break;
                }
                case 31: {
                    tableValue = 212;
                    break;
                }
                case 32: {
                    tableValue = 83;
                    break;
                }
                case 33: {
                    tableValue = 237;
                    break;
                }
                case 34: {
                    tableValue = 19;
                    break;
                }
                case 35: {
                    tableValue = 129;
                    break;
                }
                case 36: {
                    tableValue = 151;
                    break;
                }
                case 37: {
                    tableValue = 199;
                    break;
                }
                case 38: {
                    tableValue = 184;
                    break;
                }
                case 39: {
                    tableValue = 96;
                    break;
                }
                case 40: {
                    tableValue = 236;
                    break;
                }
                case 41: {
                    tableValue = 172;
                    break;
                }
                case 42: {
                    tableValue = 106;
                    break;
                }
                case 43: {
                    tableValue = 197;
                    break;
                }
                case 44: {
                    tableValue = 195;
                    break;
                }
                case 45: {
                    tableValue = 82;
                    break;
                }
                case 46: {
                    tableValue = 152;
                    break;
                }
                case 47: {
                    tableValue = 216;
                    break;
                }
                case 48: {
                    tableValue = 227;
                    break;
                }
                case 49: {
                    tableValue = 90;
                    break;
                }
                case 50: {
                    tableValue = 170;
                    break;
                }
                case 51: {
                    tableValue = 20;
                    break;
                }
                case 52: {
                    tableValue = 32;
                    break;
                }
                case 53: {
                    tableValue = 123;
                    break;
                }
                case 54: {
                    tableValue = 91;
                    break;
                }
                case 55: {
                    tableValue = 247;
                    break;
                }
                case 56: {
                    tableValue = 4;
                    break;
                }
                case 57: {
                    tableValue = 155;
                    break;
                }
                case 58: {
                    tableValue = 149;
                    break;
                }
                case 59: {
                    tableValue = 78;
                    break;
                }
                case 60: {
                    tableValue = 215;
                    break;
                }
                case 61: {
                    tableValue = 254;
                    break;
                }
                case 62: {
                    tableValue = 47;
                    break;
                }
                case 63: {
                    tableValue = 81;
                    break;
                }
                case 64: {
                    tableValue = 53;
                    break;
                }
                case 65: {
                    tableValue = 180;
                    break;
                }
                case 66: {
                    tableValue = 92;
                    break;
                }
                case 67: {
                    tableValue = 58;
                    break;
                }
                case 68: {
                    tableValue = 234;
                    break;
                }
                case 69: {
                    tableValue = 181;
                    break;
                }
                case 70: {
                    tableValue = 71;
                    break;
                }
                case 71: {
                    tableValue = 28;
                    break;
                }
                case 72: {
                    tableValue = 30;
                    break;
                }
                case 73: {
                    tableValue = 117;
                    break;
                }
                case 74: {
                    tableValue = 99;
                    break;
                }
                case 75: {
                    tableValue = 218;
                    break;
                }
                case 76: {
                    tableValue = 144;
                    break;
                }
                case 77: {
                    tableValue = 207;
                    break;
                }
                case 78: {
                    tableValue = 162;
                    break;
                }
                case 79: {
                    tableValue = 2;
                    break;
                }
                case 80: {
                    tableValue = 94;
                    break;
                }
                case 81: {
                    tableValue = 3;
                    break;
                }
                case 82: {
                    tableValue = 209;
                    break;
                }
                case 83: {
                    tableValue = 109;
                    break;
                }
                case 84: {
                    tableValue = 240;
                    break;
                }
                case 85: {
                    tableValue = 132;
                    break;
                }
                case 86: {
                    tableValue = 112;
                    break;
                }
                case 87: {
                    tableValue = 250;
                    break;
                }
                case 88: {
                    tableValue = 127;
                    break;
                }
                case 89: {
                    tableValue = 136;
                    break;
                }
                case 90: {
                    tableValue = 86;
                    break;
                }
                case 91: {
                    tableValue = 221;
                    break;
                }
                case 92: {
                    tableValue = 224;
                    break;
                }
                case 93: {
                    tableValue = 182;
                    break;
                }
                case 94: {
                    tableValue = 29;
                    break;
                }
                case 95: {
                    tableValue = 50;
                    break;
                }
                case 96: {
                    tableValue = 11;
                    break;
                }
                case 97: {
                    tableValue = 41;
                    break;
                }
                case 98: {
                    tableValue = 242;
                    break;
                }
                case 99: {
                    tableValue = 69;
                    break;
                }
                case 100: {
                    tableValue = 15;
                    break;
                }
                case 101: {
                    tableValue = 223;
                    break;
                }
                case 102: {
                    tableValue = 104;
                    break;
                }
                case 103: {
                    tableValue = 192;
                    break;
                }
                case 104: {
                    tableValue = 179;
                    break;
                }
                case 105: {
                    tableValue = 186;
                    break;
                }
                case 106: {
                    tableValue = 204;
                    break;
                }
                case 107: {
                    tableValue = 7;
                    break;
                }
                case 108: {
                    tableValue = 18;
                    break;
                }
                case 109: {
                    tableValue = 202;
                    break;
                }
                case 110: {
                    tableValue = 126;
                    break;
                }
                case 111: {
                    tableValue = 124;
                    break;
                }
                case 112: {
                    tableValue = 246;
                    break;
                }
                case 113: {
                    tableValue = 147;
                    break;
                }
                case 114: {
                    tableValue = 49;
                    break;
                }
                case 115: {
                    tableValue = 139;
                    break;
                }
                case 116: {
                    tableValue = 42;
                    break;
                }
                case 117: {
                    tableValue = 122;
                    break;
                }
                case 118: {
                    tableValue = 211;
                    break;
                }
                case 119: {
                    tableValue = 200;
                    break;
                }
                case 120: {
                    tableValue = 190;
                    break;
                }
                case 121: {
                    tableValue = 253;
                    break;
                }
                case 122: {
                    tableValue = 74;
                    break;
                }
                case 123: {
                    tableValue = 0;
                    break;
                }
                case 124: {
                    tableValue = 226;
                    break;
                }
                case 125: {
                    tableValue = 51;
                    break;
                }
                case 126: {
                    tableValue = 63;
                    break;
                }
                case 127: {
                    tableValue = 138;
                    break;
                }
                case 128: {
                    tableValue = 34;
                    break;
                }
                case 129: {
                    tableValue = 45;
                    break;
                }
                case 130: {
                    tableValue = 17;
                    break;
                }
                case 131: {
                    tableValue = 105;
                    break;
                }
                case 132: {
                    tableValue = 185;
                    break;
                }
                case 133: {
                    tableValue = 100;
                    break;
                }
                case 134: {
                    tableValue = 203;
                    break;
                }
                case 135: {
                    tableValue = 1;
                    break;
                }
                case 136: {
                    tableValue = 36;
                    break;
                }
                case 137: {
                    tableValue = 171;
                    break;
                }
                case 138: {
                    tableValue = 239;
                    break;
                }
                case 139: {
                    tableValue = 160;
                    break;
                }
                case 140: {
                    tableValue = 43;
                    break;
                }
                case 141: {
                    tableValue = 114;
                    break;
                }
                case 142: {
                    tableValue = 88;
                    break;
                }
                case 143: {
                    tableValue = 134;
                    break;
                }
                case 144: {
                    tableValue = 119;
                    break;
                }
                case 145: {
                    tableValue = 40;
                    break;
                }
                case 146: {
                    tableValue = 228;
                    break;
                }
                case 147: {
                    tableValue = 168;
                    break;
                }
                case 148: {
                    tableValue = 116;
                    break;
                }
                case 149: {
                    tableValue = 21;
                    break;
                }
                case 150: {
                    tableValue = 59;
                    break;
                }
                case 151: {
                    tableValue = 188;
                    break;
                }
                case 152: {
                    tableValue = 158;
                    break;
                }
                case 153: {
                    tableValue = 68;
                    break;
                }
                case 154: {
                    tableValue = 140;
                    break;
                }
                case 155: {
                    tableValue = 161;
                    break;
                }
                case 156: {
                    tableValue = 6;
                    break;
                }
                case 157: {
                    tableValue = 157;
                    break;
                }
                case 158: {
                    tableValue = 85;
                    break;
                }
                case 159: {
                    tableValue = 230;
                    break;
                }
                case 160: {
                    tableValue = 12;
                    break;
                }
                case 161: {
                    tableValue = 225;
                    break;
                }
                case 162: {
                    tableValue = 44;
                    break;
                }
                case 163: {
                    tableValue = 187;
                    break;
                }
                case 164: {
                    tableValue = 118;
                    break;
                }
                case 165: {
                    tableValue = 77;
                    break;
                }
                case 166: {
                    tableValue = 213;
                    break;
                }
                case 167: {
                    tableValue = 54;
                    break;
                }
                case 168: {
                    tableValue = 111;
                    break;
                }
                case 169: {
                    tableValue = 26;
                    break;
                }
                case 170: {
                    tableValue = 175;
                    break;
                }
                case 171: {
                    tableValue = 10;
                    break;
                }
                case 172: {
                    tableValue = 248;
                    break;
                }
                case 173: {
                    tableValue = 153;
                    break;
                }
                case 174: {
                    tableValue = 13;
                    break;
                }
                case 175: {
                    tableValue = 156;
                    break;
                }
                case 176: {
                    tableValue = 201;
                    break;
                }
                case 177: {
                    tableValue = 174;
                    break;
                }
                case 178: {
                    tableValue = 210;
                    break;
                }
                case 179: {
                    tableValue = 159;
                    break;
                }
                case 180: {
                    tableValue = 31;
                    break;
                }
                case 181: {
                    tableValue = 145;
                    break;
                }
                case 182: {
                    tableValue = 166;
                    break;
                }
                case 183: {
                    tableValue = 33;
                    break;
                }
                case 184: {
                    tableValue = 251;
                    break;
                }
                case 185: {
                    tableValue = 8;
                    break;
                }
                case 186: {
                    tableValue = 193;
                    break;
                }
                case 187: {
                    tableValue = 67;
                    break;
                }
                case 188: {
                    tableValue = 87;
                    break;
                }
                case 189: {
                    tableValue = 220;
                    break;
                }
                case 190: {
                    tableValue = 232;
                    break;
                }
                case 191: {
                    tableValue = 37;
                    break;
                }
                case 192: {
                    tableValue = 97;
                    break;
                }
                case 193: {
                    tableValue = 141;
                    break;
                }
                case 194: {
                    tableValue = 121;
                    break;
                }
                case 195: {
                    tableValue = 196;
                    break;
                }
                case 196: {
                    tableValue = 135;
                    break;
                }
                case 197: {
                    tableValue = 66;
                    break;
                }
                case 198: {
                    tableValue = 154;
                    break;
                }
                case 199: {
                    tableValue = 208;
                    break;
                }
                case 200: {
                    tableValue = 16;
                    break;
                }
                case 201: {
                    tableValue = 125;
                    break;
                }
                case 202: {
                    tableValue = 219;
                    break;
                }
                case 203: {
                    tableValue = 25;
                    break;
                }
                case 204: {
                    tableValue = 60;
                    break;
                }
                case 205: {
                    tableValue = 217;
                    break;
                }
                case 206: {
                    tableValue = 98;
                    break;
                }
                case 207: {
                    tableValue = 108;
                    break;
                }
                case 208: {
                    tableValue = 84;
                    break;
                }
                case 209: {
                    tableValue = 245;
                    break;
                }
                case 210: {
                    tableValue = 222;
                    break;
                }
                case 211: {
                    tableValue = 183;
                    break;
                }
                case 212: {
                    tableValue = 130;
                    break;
                }
                case 213: {
                    tableValue = 103;
                    break;
                }
                case 214: {
                    tableValue = 176;
                    break;
                }
                case 215: {
                    tableValue = 229;
                    break;
                }
                case 216: {
                    tableValue = 177;
                    break;
                }
                case 217: {
                    tableValue = 249;
                    break;
                }
                case 218: {
                    tableValue = 233;
                    break;
                }
                case 219: {
                    tableValue = 173;
                    break;
                }
                case 220: {
                    tableValue = 243;
                    break;
                }
                case 221: {
                    tableValue = 169;
                    break;
                }
                case 222: {
                    tableValue = 148;
                    break;
                }
                case 223: {
                    tableValue = 238;
                    break;
                }
                case 224: {
                    tableValue = 52;
                    break;
                }
                case 225: {
                    tableValue = 72;
                    break;
                }
                case 226: {
                    tableValue = 205;
                    break;
                }
                case 227: {
                    tableValue = 61;
                    break;
                }
                case 228: {
                    tableValue = 107;
                    break;
                }
                case 229: {
                    tableValue = 35;
                    break;
                }
                case 230: {
                    tableValue = 142;
                    break;
                }
                case 231: {
                    tableValue = 120;
                    break;
                }
                case 232: {
                    tableValue = 235;
                    break;
                }
                case 233: {
                    tableValue = 23;
                    break;
                }
                case 234: {
                    tableValue = 178;
                    break;
                }
                case 235: {
                    tableValue = 113;
                    break;
                }
                case 236: {
                    tableValue = 79;
                    break;
                }
                case 237: {
                    tableValue = 14;
                    break;
                }
                case 238: {
                    tableValue = 115;
                    break;
                }
                case 239: {
                    tableValue = 143;
                    break;
                }
                case 240: {
                    tableValue = 46;
                    break;
                }
                case 241: {
                    tableValue = 194;
                    break;
                }
                case 242: {
                    tableValue = 76;
                    break;
                }
                case 243: {
                    tableValue = 75;
                    break;
                }
                case 244: {
                    tableValue = 133;
                    break;
                }
                case 245: {
                    tableValue = 241;
                    break;
                }
                case 246: {
                    tableValue = 65;
                    break;
                }
                case 247: {
                    tableValue = 80;
                    break;
                }
                case 248: {
                    tableValue = 146;
                    break;
                }
                case 249: {
                    tableValue = 189;
                    break;
                }
                case 250: {
                    tableValue = 57;
                    break;
                }
                case 251: {
                    tableValue = 62;
                    break;
                }
                case 252: {
                    tableValue = 56;
                    break;
                }
                case 253: {
                    tableValue = 73;
                    break;
                }
                case 254: {
                    tableValue = 167;
                    break;
                }
                default: {
                    tableValue = 110;
                    break;
                }
            }
            int base = tableValue;
            int evenKey = (seed & 0xFF) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xFFFF) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            final int length = array.length;
            for (int i = 0; i < length; ++i) {
                if (i % 2 == 0) {
                    array[i] ^= evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[i]) & 0xFF;
                }
                else {
                    array[i] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[i]) & 0xFF;
                }
            }
            ClassFinder.decodedStrings[slot] = new String(array).intern();
        }
        return ClassFinder.decodedStrings[slot];
    }

    static {
        final String[] array = new String[12];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u000f';
        int position = -1;
        decode:
        while (length > 0) {
            int key = 14;
            String chunk = data.substring(++position, position + chunkLength);
            int stage = -1;
            while (true) {
                final char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0: {
                            mask = 105;
                            break;
                        }
                        case 1: {
                            mask = 37;
                            break;
                        }
                        case 2: {
                            mask = 32;
                            break;
                        }
                        case 3: {
                            mask = 19;
                            break;
                        }
                        case 4: {
                            mask = 75;
                            break;
                        }
                        case 5: {
                            mask = 109;
                            break;
                        }
                        default: {
                            mask = 54;
                            break;
                        }
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                final String decoded = new String(chars).intern();
                if (stage == 0) {
                    array[count++] = decoded;
                    if ((position += chunkLength) >= length) {
                        break decode;
                    }
                    chunkLength = data.charAt(position);
                }
                else {
                    array[count++] = decoded;
                    if ((position += chunkLength) < length) {
                        chunkLength = data.charAt(position);
                        continue decode;
                    }
                    // switch to the second block of encoded strings
                    data = "";
                    length = "".length();
                    chunkLength = '\u0004';
                    position = -1;
                }
                key = 44;
                chunk = data.substring(++position, position + chunkLength);
                stage = 0;
            }
        }
        encodedStrings = array;
        decodedStrings = new String[]{"Found subclasses in ", "Instantiated classes in ", "No constructor in ", " could not be instantiated with ", "Failed to load class ", "Found classes in ", "ms", ".class", "Could not resolve the code source: ", "Caused by: ", "\tat ", " for "};
    }
}
