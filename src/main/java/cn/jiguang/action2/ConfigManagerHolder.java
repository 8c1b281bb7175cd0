package cn.jiguang.action2;

final class ConfigManagerHolder {

  static final ConfigManager instance = new ConfigManager();
}
