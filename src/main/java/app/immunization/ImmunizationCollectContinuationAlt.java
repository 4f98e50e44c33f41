/*
 * Continuation that resumes a suspended ForecastMapper.emit. invokeSuspend records the result,
 * sets the sign bit of stateBits, and passes itself back into emit.
 */
package app.immunization;

import app.billing2.ForecastMapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImmunizationCollectContinuationAlt extends ContinuationImpl {
   public Object result;
   public final ForecastMapper collector;
   public int stateBits;

   public ImmunizationCollectContinuationAlt(final ForecastMapper collector, final Continuation completion) {
      super(completion);
      this.collector = collector;
   }

   // Resumes the collector's emit after a suspension
   @Override
   public final Object invokeSuspend(final Object result) {
      this.result = result;
      this.stateBits |= Integer.MIN_VALUE;
      // The null argument is passed because emit continues from the state held in this
      // continuation.
      return this.collector.emit((Object)null, this);
   }
}
