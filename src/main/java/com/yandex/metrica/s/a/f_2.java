/*
 * Contract for passing a Bundle of data onward; l implements it.
 */
package com.yandex.metrica.s.a;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface f_2 {

    void reportData(@NonNull Bundle data);

}
