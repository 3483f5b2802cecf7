package lib.app.framework.config

/** A feature switch a build may install; none is installed, so the feature is off. */
class FeatureConfig(val enabled: Boolean) {
    companion object {
        var sInstance: FeatureConfig? = null
    }
}
