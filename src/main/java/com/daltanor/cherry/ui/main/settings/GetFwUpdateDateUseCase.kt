/*
 * Returns the firmware update date as dd/MM/yyyy text. It uses the date stored in PrefRepository,
 * or the app's first install time when the stored value is 0.
 */
package com.daltanor.cherry.ui.main.settings

import android.content.Context
import android.text.format.DateFormat
import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.repository.PrefRepository
import javax.inject.Inject

class GetFwUpdateDateUseCase @Inject constructor(
    private val context: Context,
    private val prefRepository: PrefRepository
) : UseCase<String, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, String> {
        var value = prefRepository.getInstalledDate()

        // Both values are epoch milliseconds, which DateFormat.format accepts directly.
        if (value == 0L) {
            //Start from app install date
            value = context.packageManager
                .getPackageInfo(context.packageName, 0)
                .firstInstallTime
        }


        return Either.Right(DateFormat.format("dd/MM/yyyy", value).toString())
    }
}
