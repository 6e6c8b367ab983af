package y

import org.koin.dsl.module

/** The capture screen's state: the next picture's index */
class CaptureState {
    var a = 0
}

object ntk {
    val a = module { single { CaptureState() } }
}
