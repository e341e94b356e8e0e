package bean;

/**
 * The stages of choosing a pattern (then a PIN), walked by mvp.presenter.LockPresenter. Saved by
 * ordinal.
 */
public enum PatternStage {
    Introduction, ChoiceTooShort, FirstChoiceValid, ConfirmWrong, ChoiceConfirmed, ChoiceConfirmedNumber
}
