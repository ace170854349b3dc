package unnamed;

interface IEqualizerService {
    int getVolume();
    void setVolume(int vol);
    void setBandLevel(int band, int level);
    void setEnabled(boolean enabled);
    int getMinBandLevel();
    int getBandLevel(int band);
    void setNotificationVisible(boolean displayNotification);
    void notifyPresetChanged(boolean displayNotification);
    int getMaxBandLevel();
    void setBassStrength(int strength);
    int getBassStrength();
    void setVirtualizerStrength(int strength);
    int getVirtualizerStrength();
    boolean isEnabled();
    String[] getBandLabels();
}
