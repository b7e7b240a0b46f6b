/*
 * Holds the video materials listed under a course's outline part.
 */
package utils.main.parser.xnjd;

public class CourseOutLine
{
    public VideoMaterial[] VideoMaterials;
}
