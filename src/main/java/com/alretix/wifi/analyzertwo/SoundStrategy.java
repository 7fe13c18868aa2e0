package com.alretix.wifi.analyzertwo;

/**
 * Abstract class for scheduling the host's onResume call
 * once the sounds are ready.
 */
abstract class SoundStrategy {
    /**
     * Set once in the constructor; subclasses call host.onResume() when their trigger fires.
     */
    protected SoundPlayer host;
    
    /**
     * Constructor
     * @param host The SoundPlayer this strategy acts on.
     */
    public SoundStrategy(SoundPlayer host) {
        this.host = host;
    }
    
    /**
     * Begins scheduling the host's onResume call.
     */
    public abstract void start();
    
    /**
     * Cancels the scheduling of the host's onResume call.
     */
    public abstract void stop();
}
