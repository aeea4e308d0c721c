/*
 * Takes a Language in its constructor but keeps nothing from it.
 */
package step.counter.tracker.pedometer.component;

import step.counter.tracker.pedometer.language.Language;

public class Placeholder {

    public Placeholder(Language language) {

    }

}
