/*
 * XStream target for the build_config root: the chosen environment and all entries.
 */
package elearning.common.config.environment.model;

public class Build
{
    public String environment;
    public BuildConfig[] buildConfigGroup;
}
