/*
 * Supplies the MqttClient returned by NetworkModule.createStoreFactory, rejecting a null result
 * with NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import mqtt.client.MqttClient;

public final class CacheProvider {
  public static MqttClient provideCache() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.createStoreFactory());
  }
}
