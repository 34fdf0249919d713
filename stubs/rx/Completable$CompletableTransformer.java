// Stand-in for rxjava 1.1's rx.Completable.CompletableTransformer (rxjava 1.3 calls it Completable.Transformer): rxlifecycle 0.6.1's transformers implement it.
package rx;

import rx.functions.Func1;

public interface Completable$CompletableTransformer extends Func1<Completable, Completable> {
}
