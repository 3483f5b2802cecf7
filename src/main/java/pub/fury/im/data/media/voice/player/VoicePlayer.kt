package pub.fury.im.data.media.voice.player

import android.media.MediaPlayer
import kotlinx.coroutines.Job

/** The voice player's state, which MainActivity releases when it goes away. */
object VoicePlayer {
    var playJob: Job? = null
    var onComplete: ((Any?) -> Unit)? = null
    var mediaPlayer: MediaPlayer? = null
    var playingItem: Any? = null
}
