package step.counter.tracker.pedometer.language.event;

import step.counter.tracker.pedometer.language.Language;

/**
 * Posted once a new language is saved and applied; screens rebuild their texts on it.
 */
public class LanguageChangedEvent {
    public LanguageChangedEvent(Language language) {
    }
}
