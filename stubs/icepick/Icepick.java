// Stand-in for Icepick (frankiesardo:icepick, not served): finds the generated `<Class>$$Icepick`
// injector of the target's class (or the nearest superclass that has one) and lets it save/restore.
package icepick;

import android.os.Bundle;

public final class Icepick {
  private Icepick() {}

  @SuppressWarnings("unchecked")
  private static <T> Injector.Object<T> injector(T target) {
    for (Class<?> c = target.getClass(); c != null && c != java.lang.Object.class; c = c.getSuperclass()) {
      try {
        return (Injector.Object<T>) Class.forName(c.getName() + "$$Icepick").getDeclaredConstructor().newInstance();
      } catch (ClassNotFoundException e) {
        // no injector for this class: look at its superclass
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    }
    return new Injector.Object<>();
  }

  public static <T> void saveInstanceState(T target, Bundle state) {
    injector(target).save(target, state);
  }

  public static <T> void restoreInstanceState(T target, Bundle state) {
    injector(target).restore(target, state);
  }
}
