package com.daltanor.cherry.core.interactor

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class UseCase<out Type : Any, in Params> {
    private var job: Job? = null

    abstract suspend fun run(params: Params): Either<Failure, Type>

    operator fun invoke(params: Params, onResult: (Either<Failure, Type>) -> Unit = {}) {
        // run may block (database, device waits), so it runs off the main thread. Each call
        // replaces job, so cancel() stops only the most recent launch.
        job = GlobalScope.launch(Dispatchers.Default) {
            val result = run(params)
            // The result is delivered on the main thread, where callers set LiveData values.
            withContext(Dispatchers.Main) { onResult(result) }
        }
    }

    open fun cancel() {
        job?.cancel()
    }

    class None
}
