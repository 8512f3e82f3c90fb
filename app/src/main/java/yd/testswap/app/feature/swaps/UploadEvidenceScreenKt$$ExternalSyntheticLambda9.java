package yd.testswap.app.feature.swaps;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Forwards the captured values to the screen's recompose lambda.
public final class UploadEvidenceScreenKt$$ExternalSyntheticLambda9 implements Function2 {
    public final UploadEvidenceUiState state;
    public final Function0 action1;
    public final Function0 action2;
    public final Function0 action3;
    public final Function1 onValue;
    public final Function0 action4;
    public final Function0 action5;
    public final Function0 action6;
    /**
     * Changed flags from the original call, reused when the screen is recomposed.
     */
    public final int changed;

    public UploadEvidenceScreenKt$$ExternalSyntheticLambda9(UploadEvidenceUiState state, Function0 action1,
            Function0 action2, Function0 action3, Function1 onValue, Function0 action4, Function0 action5,
            Function0 action6, int changed) {
        this.state = state;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.onValue = onValue;
        this.action4 = action4;
        this.action5 = action5;
        this.action6 = action6;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object force) {
        // Replays the call with the captured state and callbacks; the argument order differs from
        // the content lambda, with onValue fourth, so keep it matched to the target's parameters.
        return UploadEvidenceScreenKt.$r8$lambda$P1WzY1y_ezucdfqH6yuHij09zJ8(this.state, this.action1, this.action2,
                this.action3, this.onValue, this.action4, this.action5, this.action6, this.changed,
                (Composer) composer, (Integer) force);
    }
}
