package unnamed;

/**
 * Runs the given task and then notifies the releaser, even if the task throws.
 */
class ReleasingRunnable implements Runnable {
    final TaskExecutor.Finisher releaser;
    final Runnable task;

    ReleasingRunnable(TaskExecutor.Finisher releaser, Runnable task) {
        this.releaser = releaser;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            releaser.finish();
        }
    }
}
