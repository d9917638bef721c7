package apps.company.autoanswercallandrecorder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
