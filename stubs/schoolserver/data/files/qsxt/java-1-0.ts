stand-in segment of java-1
