package com.lorvelix.utils;

/**
 * Subclasses supply runStep, which is called repeatedly until requestStop. A pause takes effect
 * only between steps, and a paused thread waits on lock until wakeUp.
 */
public abstract class BaseWorkerThread extends Thread{
	private String name;
	protected boolean stopRequested = false;
	protected boolean paused = false;
	protected Object lock = new Object();

	public BaseWorkerThread(String name) {
		this.name = name;

	}

	public void startThread() {
		start();
	}
	
	
	
	public void pause() {
		paused = true;
	}
	
	
	
	public void wakeUp() {
		if (paused) {
			paused = false;
			synchronized (lock) {
				lock.notify();
			}
		}
	}
	
	public void requestStop() {
		stopRequested = true;
		// Without this, a paused thread would never leave its wait to see the stop flag.
		wakeUp();
	}

	abstract public void runStep();

	@Override
	public void run() {
		super.run();
		LogUtil.verbose("BaseThread", name + " Start...");
		while (true) {
			if (paused) {
				synchronized (lock) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (stopRequested) {
				break;
			}
			runStep();
			// Checked again after the step, so a stop requested during a step ends the loop
			// without another one.
			if (stopRequested) {
				break;
			}
		}
		LogUtil.verbose("BaseThread", name + " End...");

	}
}
