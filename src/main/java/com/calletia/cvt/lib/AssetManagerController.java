package com.calletia.cvt.lib;

import com.badlogic.gdx.assets.AssetManager;

public class AssetManagerController implements Runnable{

    private AssetManager assetManager;

    private Thread thread;
    private volatile boolean running;

    public AssetManagerController(AssetManager assetManager) {
        this.assetManager = assetManager;
        this.running = false;
    }

    public float getProgress(){
        return assetManager.getProgress();
    }

    /**
     * Starts one background assetManager.update() step unless a previous step is still running;
     * calls made meanwhile do nothing.
     */
    public synchronized void update(){
        if(!running) start();
    }

    private synchronized void start(){
        // Set before the thread starts, so an update() call in the meantime starts no second step.
        this.running = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        // Volatile, so update() on the render thread sees when this step has ended.
        assetManager.update();
        this.running = false;
    }
}
