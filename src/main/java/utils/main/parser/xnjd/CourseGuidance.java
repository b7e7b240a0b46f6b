/*
 * Holds the video materials listed under a course's guidance part.
 */
package utils.main.parser.xnjd;

public class CourseGuidance
{
    public VideoMaterial[] VideoMaterials;
}
