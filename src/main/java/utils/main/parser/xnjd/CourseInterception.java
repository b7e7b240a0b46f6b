/*
 * Holds the video materials listed under a course's interception part.
 */
package utils.main.parser.xnjd;

public class CourseInterception
{
    public VideoMaterial[] VideoMaterials;
}
