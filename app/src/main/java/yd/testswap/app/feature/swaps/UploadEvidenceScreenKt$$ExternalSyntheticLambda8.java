package yd.testswap.app.feature.swaps;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

// Forwards the captured values to the screen's content lambda.
public final class UploadEvidenceScreenKt$$ExternalSyntheticLambda8 implements Function3 {
    public final UploadEvidenceUiState state;
    public final Function0 action1;
    public final Function0 action2;
    public final Function0 action3;
    public final Function0 action4;
    public final Function0 action5;
    public final Function1 onValue;

    /**
     * Captures state, five callbacks and one value callback when the content lambda is built, so
     * each new state needs a new instance.
     */
    public UploadEvidenceScreenKt$$ExternalSyntheticLambda8(UploadEvidenceUiState state, Function0 action1,
            Function0 action2, Function0 action3, Function0 action4, Function0 action5, Function1 onValue) {
        this.state = state;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.action4 = action4;
        this.action5 = action5;
        this.onValue = onValue;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object padding, Object composer, Object changed) {
        // Casts the untyped Function3 arguments back to padding, composer and changed flags; the
        // captured fields are passed in constructor order, so that order must match the target's
        // parameter list.
        return UploadEvidenceScreenKt.$r8$lambda$7On2IPOoRRK1ybaXxZ4EU7Q4TSw(this.state, this.action1, this.action2,
                this.action3, this.action4, this.action5, this.onValue, (PaddingValues) padding, (Composer) composer,
                (Integer) changed);
    }
}
