package ui;

import mqtt.client.MqttClient;

public final class CacheProvider implements do_.d_2 {
  /**
   * Despite the name, this returns an MqttClient from NetworkModule.createStoreFactory and needs
   * no inputs.
   */
  public static MqttClient provideCache() {
    return do_.c_2.d(NetworkModule.createStoreFactory());
  }
}
