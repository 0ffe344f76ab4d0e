package com.valrato.astro;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AbstractChartActivity activity;

    BirthDateSetListener(AbstractChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(1, year);
        c.set(2, monthOfYear);
        c.set(5, dayOfMonth);
        // Picked dates are taken at noon.
        c.set(11, 12);
        c.set(12, 0);
        this.activity.request.dateTime = c.getTime();
        this.activity.loadChart();
    }
}
