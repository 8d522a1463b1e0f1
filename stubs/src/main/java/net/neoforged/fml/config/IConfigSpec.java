// Stand-in for NeoForge's IConfigSpec: only what the mod calls.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;

public interface IConfigSpec {
    /** Whether the values in this config all satisfy the spec. */
    boolean isCorrect(UnmodifiableCommentedConfig config);

    /** Fills missing values with defaults, corrects invalid ones, drops unknown keys. */
    void correct(CommentedConfig config);

    /** Called with the loaded config (or null when it is unloaded). */
    void acceptConfig(ILoadedConfig config);

    interface ILoadedConfig {
        CommentedConfig config();

        void save();
    }
}
