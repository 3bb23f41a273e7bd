// Stand-in for material's MaterialCalendar, whose calendar selector (X: 1 day grid, 2 year grid)
// and setSelector (F) are package-private: F shows the grid of the selector it is given.
package com.google.android.material.datepicker;

import android.view.View;

public class m_2 {
    public int X;
    public final View dayGrid;
    public final View yearGrid;

    public m_2(View dayGrid, View yearGrid) {
        this.dayGrid = dayGrid;
        this.yearGrid = yearGrid;
    }

    public void F(int selector) {
        X = selector;
        dayGrid.setVisibility(selector == 1 ? View.VISIBLE : View.GONE);
        yearGrid.setVisibility(selector == 2 ? View.VISIBLE : View.GONE);
    }
}
