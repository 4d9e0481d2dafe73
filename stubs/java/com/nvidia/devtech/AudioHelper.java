// Stand-in for NVIDIA's audio helper (com.nvidia.devtech), which no registry serves: the
// single instance MainActivity asks for. The engine stand-in plays no sound.
package com.nvidia.devtech;

public class AudioHelper
{
    private static final AudioHelper instance = new AudioHelper();

    public static AudioHelper getInstance()
    {
        return instance;
    }
}
