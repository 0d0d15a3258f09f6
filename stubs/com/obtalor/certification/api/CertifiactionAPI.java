/*
 * Stand-in for the maker's real-name certification module, which no registry serves.
 * It asks for the 18-digit ID number in a dialog; OK with a valid one answers {"age":N},
 * N the full years since the birth date in it; a malformed one, or Cancel, fails.
 */
package com.obtalor.certification.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class CertifiactionAPI {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static void showCertification(final CertificationCallback callback) {
        final Activity activity = (Activity) SdkAPI.getContext();
        activity.runOnUiThread(() -> {
            final EditText idNumber = new EditText(activity);
            idNumber.setHint("18位身份证号");
            new AlertDialog.Builder(activity)
                    .setTitle("实名认证")
                    .setView(idNumber)
                    .setPositiveButton("确定", (dialog, which) -> {
                        int age = ageOf(idNumber.getText().toString().trim());
                        if (age < 0) {
                            callback.onFail("malformed id number");
                        } else {
                            callback.OnSuccess("{\"age\":" + age + "}");
                        }
                    })
                    .setNegativeButton("取消", (dialog, which) -> callback.onFail("cancelled"))
                    .show();
        });
    }

    // full years since the birth date (digits 7 to 14), -1 for a malformed number
    private static int ageOf(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }
}
