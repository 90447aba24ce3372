/*
 * Runs runStep repeatedly on its own thread, blocking between steps while paused, until
 * requestStop is called. pause and wakeUp share lock with the loop, and a wakeUp cancels a pending
 * pause. stopRequested is checked both before and after each step.
 */
package com.lorvelix.utils;

public abstract class BaseWorkerThread extends Thread{
	private String name;
	protected boolean stopRequested = false;
	protected boolean paused = false;
	protected Object lock = new Object();
	// set by a wakeUp during a step, so that a pause at the end of that step is not taken
	private boolean woken = false;

	public BaseWorkerThread(String name) {
		this.name = name;

	}

	public void startThread() {
		start();
	}
	
	
	
	public void pause() {
		synchronized (lock) {
			// Ignored when a wakeUp arrived since the current step began, because woken stays true
			// until the loop next passes its wait.
			paused = !woken;
		}
	}
	
	
	
	public void wakeUp() {
		synchronized (lock) {
			paused = false;
			woken = true;
			lock.notify();
		}
	}
	
	public void requestStop() {
		stopRequested = true;
		// Also wakes a paused loop so it can see the stop request and exit.
		wakeUp();
	}

	abstract public void runStep();

	@Override
	public void run() {
		super.run();
		LogUtil.verbose("BaseThread", name + " Start...");
		while (true) {
			synchronized (lock) {
				try {
					while (paused) {
						lock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				woken = false;
			}
			if (stopRequested) {
				break;
			}
			runStep();
			if (stopRequested) {
				break;
			}
		}
		LogUtil.verbose("BaseThread", name + " End...");

	}
}
