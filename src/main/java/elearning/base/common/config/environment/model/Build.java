/*
 * Root of build_config: the chosen environment id and the candidate configurations.
 */
package elearning.base.common.config.environment.model;

public class Build {

    public String environment;

    public BuildConfig[] buildConfigGroup;

}
