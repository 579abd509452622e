package welsara;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

// Methods PeriodicRunner and bv call through reflection, looked up by number: the number names the method,
// args(...)/noArgs()/singleArg(...) build the argument array for Method.invoke.
final class ReflectHelper {
   private static final Object[] NO_ARGS = new Object[0];
   private static final Map<Long, Method> methods = new ConcurrentHashMap<>();

   private ReflectHelper() {
   }

   public static Object[] noArgs() {
      return NO_ARGS;
   }

   public static Object[] args(Object value) {
      return new Object[]{value};
   }

   public static Object[] args(Object first, Object second) {
      return new Object[]{first, second};
   }

   public static Object[] singleArg(Object value) {
      return new Object[]{value};
   }

   public static Method method(long id) {
      return findMethod(id);
   }

   public static Method findMethod(long id) {
      return methods.computeIfAbsent(id, ReflectHelper::lookup);
   }

   private static Method lookup(Long id) {
      try {
         Method found;
         switch (id.toString()) {
            // PeriodicRunner: the proxy takes part in the sync only with a usable server name
            case "10936690605114135": found = DatabaseExecutor.class.getDeclaredMethod("accepts", String.class); break;
            // PeriodicRunner: sync turned on in the settings
            case "11020963557245285": found = ConfigSettings.class.getDeclaredMethod("isSyncEnabled"); break;
            // PeriodicRunner: running.set(false)
            case "11067865821102319": found = java.util.concurrent.atomic.AtomicBoolean.class.getMethod("set", boolean.class); break;
            // PeriodicRunner: delay and period of the sync rounds
            case "11145154376434507": found = ConfigSettings.class.getDeclaredMethod("getSyncInterval"); break;
            // bv: path of the jar a class was loaded from
            case "19254169947224633": found = ClassFinder.class.getDeclaredMethod("getCodeSourcePath", Class.class); break;
            case "19447699331385036": found = JarInputStream.class.getMethod("getNextJarEntry"); break;
            case "18951574450403038": found = ZipEntry.class.getMethod("getName"); break;
            case "19042995724747508": found = String.class.getMethod("replace", char.class, char.class); break;
            case "19072119158943606": found = String.class.getMethod("length"); break;
            case "19380197343582424": found = String.class.getMethod("substring", int.class, int.class); break;
            case "19544270391345177": found = ZipEntry.class.getMethod("getTime"); break;
            case "19281065896674276": found = Class.class.getMethod("getName"); break;
            case "19188495482365697": found = JarInputStream.class.getMethod("close"); break;
            // bv.fillTable: a call on the context with one (null) argument, result unused
            case "12631343803496082": found = Object.class.getMethod("equals", Object.class); break;
            // bv.fillTable: a static int -> long conversion
            case "12558176586253980": found = Integer.class.getMethod("toUnsignedLong", int.class); break;
            default: throw new IllegalArgumentException("No method for call number " + id);
         }
         found.setAccessible(true);
         return found;
      } catch (NoSuchMethodException e) {
         throw new IllegalStateException(e);
      }
   }
}
