/*
 * Serializable holder for one value named words, whose type is chosen by the type parameter.
 */
package com.dalbedex.agent.app.data;

import java.io.Serializable;

public class Words<Z> implements Serializable {
    private Z words;

    public Z getWords() {
        return words;
    }

    public void setWords(Z words) {
        this.words = words;
    }
}
