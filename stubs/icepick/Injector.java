// Stand-in for Icepick (frankiesardo:icepick, not served): the base of the generated `$$Icepick` classes
// in the tree, and the helper they read and write their prefixed Bundle keys with.
package icepick;

import android.os.Bundle;
import java.util.Map;

public class Injector {
  public static class Object<T> extends Injector {
    public void restore(T target, Bundle state) {}

    public void save(T target, Bundle state) {}
  }

  public static class Helper {
    private final String prefix;

    public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
      this.prefix = prefix;
    }

    public int getInt(Bundle state, String key) { return state.getInt(prefix + key); }

    public void putInt(Bundle state, String key, int value) { state.putInt(prefix + key, value); }

    public long getLong(Bundle state, String key) { return state.getLong(prefix + key); }

    public void putLong(Bundle state, String key, long value) { state.putLong(prefix + key, value); }

    public boolean getBoolean(Bundle state, String key) { return state.getBoolean(prefix + key); }

    public void putBoolean(Bundle state, String key, boolean value) { state.putBoolean(prefix + key, value); }

    @SuppressWarnings("unchecked")
    public <T extends java.io.Serializable> T getSerializable(Bundle state, String key) { return (T) state.getSerializable(prefix + key); }

    public void putSerializable(Bundle state, String key, java.io.Serializable value) { state.putSerializable(prefix + key, value); }
  }
}
