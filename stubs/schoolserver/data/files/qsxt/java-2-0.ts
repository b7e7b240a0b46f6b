stand-in segment of java-2
