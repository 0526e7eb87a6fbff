/*
 * Turns the answer that AppointmentDetailActivity stored in responseCode and responseData into
 * screen updates. Codes 122, 120 and 121, whose toasts report save, add and delete, each carry a
 * serialized RouteStopList. For each of them, empty data or a version other than 1 shows a failure
 * toast and keeps the screen open. Version 1 replaces the shared AppointmentActivity.appointments
 * list, shows a success toast and finishes the activity. Code 26 carries a bus line whose stations
 * fill the appointment being edited, and any other code is ignored.
 */
package com.nordalix.mybuswo;

import android.widget.Toast;

import com.nordalix.mybuswo.defines.BusLineParser;
import com.nordalix.mybuswo.defines.RouteInfo2;
import com.nordalix.mybuswo.defines.RouteStopList;
import com.nordalix.mybuswo.defines.StationInfo;

import java.util.Vector;

final class AppointmentDetailResultTask implements Runnable {
    final AppointmentDetailActivity detailActivity;

    AppointmentDetailResultTask(AppointmentDetailActivity activity) {
        this.detailActivity = activity;
    }

    public final void run() {
        // Empty or null data is checked before parsing, so fromBytes never receives an empty
        // array.
        if (this.detailActivity.responseCode == 122) {
            if (this.detailActivity.responseData == null || this.detailActivity.responseData.length == 0) {
                Toast.makeText(this.detailActivity, "预约保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            RouteStopList appointments = RouteStopList.fromBytes(this.detailActivity.responseData);
            // Only version 1 counts as success; otherwise the parsed list is dropped and the
            // shared list keeps its old value.
            if (appointments.getVersion() == 1) {
                AppointmentActivity.appointments = appointments;
                // Only this branch updates routeEdit, with the appointment's first-time value,
                // before the screen closes.
                this.detailActivity.routeEdit.setText(this.detailActivity.appointment.getFirstTime());
                Toast.makeText(this.detailActivity, "预约保存成功", Toast.LENGTH_SHORT).show();
                this.detailActivity.finish();
                return;
            }
            Toast.makeText(this.detailActivity, "预约保存失败", Toast.LENGTH_SHORT).show();
        } else if (this.detailActivity.responseCode == 120) {
            if (this.detailActivity.responseData == null || this.detailActivity.responseData.length == 0) {
                Toast.makeText(this.detailActivity, "预约新增失败", Toast.LENGTH_SHORT).show();
                return;
            }
            RouteStopList appointments = RouteStopList.fromBytes(this.detailActivity.responseData);
            if (appointments.getVersion() == 1) {
                AppointmentActivity.appointments = appointments;
                Toast.makeText(this.detailActivity, "预约新增成功", Toast.LENGTH_SHORT).show();
                this.detailActivity.finish();
                return;
            }
            Toast.makeText(this.detailActivity, "预约新增失败", Toast.LENGTH_SHORT).show();
        } else if (this.detailActivity.responseCode == 121) {
            if (this.detailActivity.responseData == null || this.detailActivity.responseData.length == 0) {
                Toast.makeText(this.detailActivity, "预约删除失败", Toast.LENGTH_SHORT).show();
                return;
            }
            RouteStopList appointments = RouteStopList.fromBytes(this.detailActivity.responseData);
            if (appointments.getVersion() == 1) {
                AppointmentActivity.appointments = appointments;
                Toast.makeText(this.detailActivity, "预约删除成功", Toast.LENGTH_SHORT).show();
                this.detailActivity.finish();
                return;
            }
            Toast.makeText(this.detailActivity, "预约删除失败", Toast.LENGTH_SHORT).show();
        } else if (this.detailActivity.responseCode == 26) {
            try {
                // Null or empty data gives the same no-stations toast as a parse failure.
                if (this.detailActivity.responseData == null || this.detailActivity.responseData.length == 0) {
                    Toast.makeText(this.detailActivity, "没有要查询线路的站点", Toast.LENGTH_LONG).show();
                    return;
                }
                // An empty station vector makes elementAt(0) throw; the catch below turns that
                // into the same no-stations toast.
                Vector<StationInfo> stations = BusLineParser.parse(this.detailActivity.responseData).getStations();
                String startStop = ((StationInfo) stations.elementAt(0)).getName();
                RouteInfo2 routeInfo2 = this.detailActivity.appointment;
                AppointmentDetailActivity appointmentDetailActivity = this.detailActivity;
                // The end stop receives all station names joined by joinStationNames, while the
                // start stop gets only the first station.
                routeInfo2.setEndStop(AppointmentDetailActivity.joinStationNames(stations));
                // firstTime and lastTime receive the queried route name and line id; fillFields
                // runs only after all four setters, so it sees the complete appointment.
                this.detailActivity.appointment.setFirstTime(this.detailActivity.routeQuery.getRouteName());
                this.detailActivity.appointment.setLastTime(this.detailActivity.routeQuery.getLineId());
                this.detailActivity.appointment.setStartStop(startStop);
                this.detailActivity.fillFields();
            } catch (Exception exception) {
                Toast.makeText(this.detailActivity, "没有要查询线路的站点", Toast.LENGTH_LONG).show();
            }
        }
    }
}
