/*
 * Callback that delivers a Surveybean array to onFetchServeyData, its only method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.Surveybean;

public interface ServeyDataListener {
    void onFetchServeyData(Surveybean[] serveyBeans);
}
