/*
 * Selection listener that copies the chosen position into owner.questionSpinner. The
 * reset-password handler later reads it back with getSelectedItemPosition. An empty selection is
 * ignored.
 */
package com.android.city78;

import android.view.View;

class QuestionSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    final GameClient owner;

    QuestionSelectListener(GameClient gameClient) {
        this.owner = gameClient;
    }

    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        this.owner.questionSpinner.setSelection(position);
    }

    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
