/*
 * Adapts a plain function to a LiveData Observer that passes each value to it; equality and hash
 * follow the wrapped function, so two wrappers around one function compare equal.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class BoilerBotObserver(private val function: (Any) -> Unit) : Observer<Any>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function as Function<*>

    override fun onChanged(value: Any) {
        function.invoke(value)
    }
}
