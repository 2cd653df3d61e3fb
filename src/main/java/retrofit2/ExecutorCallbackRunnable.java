/*
 * Defers delivering a finished call's outcome to its Callback, routing it through static helpers
 * on the call class. The action code says whether the stored result is a Response or a Throwable.
 */
package retrofit2;

public final class ExecutorCallbackRunnable implements Runnable {

  // 0 delivers a response, any other value delivers a failure
  public final int action;
  public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 call;
  public final Callback callback;
  /**
   * Must match the action code, or the cast in run throws ClassCastException.
   */
  public final Object result;

  public ExecutorCallbackRunnable(
      DefaultCallAdapterFactory$ExecutorCallbackCall$1 call,
      Callback callback, Object obj, int i) {
    this.action = i;
    this.call = call;
    this.callback = callback;
    this.result = obj;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0:
        DefaultCallAdapterFactory$ExecutorCallbackCall$1.b(this.call, this.callback, (Response) this.result);
        break;
      default:
        DefaultCallAdapterFactory$ExecutorCallbackCall$1.a(this.call, this.callback, (Throwable) this.result);
        break;
    }
  }
}
