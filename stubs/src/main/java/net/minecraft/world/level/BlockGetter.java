// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    /** Walks the ray cell by cell: the first non-air block it enters, else a miss. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        double[] start = {from.x, from.y, from.z};
        double[] delta = {context.getTo().x - from.x, context.getTo().y - from.y, context.getTo().z - from.z};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] stride = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            cell[axis] = (int) Math.floor(start[axis]);
            step[axis] = (int) Math.signum(delta[axis]);
            stride[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / delta[axis]);
            double edge = step[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : edge * stride[axis];
        }
        double travelled = 0;
        while (travelled <= 1) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            // Hits any non-air block; Minecraft checks each block's shape as the context asks.
            if (!getBlockState(pos).isAir()) {
                return new BlockHitResult(HitResult.Type.BLOCK, pos);
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            travelled = next[axis];
            cell[axis] += step[axis];
            next[axis] += stride[axis];
        }
        // A miss here has a null position; Minecraft's miss holds the ray's end.
        return new BlockHitResult(HitResult.Type.MISS, null);
    }
}
