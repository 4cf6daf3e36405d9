// Stand-in of Forge's ForgeConfigSpec: int values with a range, read and written with night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<IntValue> values;

    private ForgeConfigSpec(List<IntValue> values) {
        this.values = values;
    }

    /** Reads the file, sets each missing or out of range value back to its default, and writes it with the comments. */
    public void load(File file) {
        file.getParentFile().mkdirs();
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            config.load();
            for (IntValue value : values) {
                if (!(config.get(value.path) instanceof Number read) || read.longValue() < value.min
                        || read.longValue() > value.max) {
                    config.set(value.path, value.defaultValue);
                }
                config.setComment(value.path, value.comment);
                value.value = config.getInt(value.path);
            }
            config.save();
        }
    }

    /**
     * Forge's Builder also has push, pop and many more define methods; this one has only comment
     * and int ranges.
     */
    public static class Builder {
        private final List<IntValue> values = new ArrayList<>();
        private String comment;

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T configured = consumer.apply(this);
            return Pair.of(configured, build());
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue value = new IntValue(path, comment, defaultValue, min, max);
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    /**
     * Forge's IntValue also offers set, save and getPath; this one can only be read.
     */
    public static class IntValue implements Supplier<Integer> {
        private final String path;
        private final String comment;
        private final int defaultValue;
        private final int min;
        private final int max;
        private int value;

        IntValue(String path, String comment, int defaultValue, int min, int max) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        @Override
        public Integer get() {
            return value;
        }
    }
}
