// Stand-in for the game: an axis-aligned box.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    /** inflate */
    public AABB m_82400_(double d) {
        return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** Distance along the ray from (x, y, z) in direction d at which it enters this box, or -1 if it misses. */
    public double clip(double x, double y, double z, Vec3 d) {
        double near = 0, far = Double.MAX_VALUE;
        double[][] slabs = {{x, d.f_82479_, minX, maxX}, {y, d.f_82480_, minY, maxY}, {z, d.f_82481_, minZ, maxZ}};
        for (double[] s : slabs) {
            if (s[1] == 0) {
                if (s[0] < s[2] || s[0] > s[3]) return -1;
                continue;
            }
            double t1 = (s[2] - s[0]) / s[1], t2 = (s[3] - s[0]) / s[1];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
        }
        return near <= far ? near : -1;
    }
}
